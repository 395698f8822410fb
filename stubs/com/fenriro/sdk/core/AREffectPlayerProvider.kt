// Stand-in: provider of the native AR effect player, which can't run here.
package com.fenriro.sdk.core

class AREffectPlayerProvider
