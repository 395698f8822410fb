// Stand-in: factory of the hardware video decoders of the engine.
package com.fenriro.sdk.ve.media

class VideoDecoderFactory
