/** Every test draws as a device would: real pixels, real text measures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package me.MelteNex.YangZhai;

import org.robolectric.annotation.GraphicsMode;
