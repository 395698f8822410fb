// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.output;

import com.fenriro.sdk.render_target.IRenderTarget;

/**
 * A recipient of rendered frames, such as a view or a recorder.
 */
public interface IOutput {
    void present(IRenderTarget renderTarget);
}
