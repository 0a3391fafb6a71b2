/*
 * Hooks the end of one render method of the targeted class so that an open VideoOverlayScreen
 * draws its video overlay last.
 */
package com.example.Test.videoplayer.mixin;

import com.example.Test.videoplayer.client.gui.VideoOverlayScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_757.class)
public abstract class GameRendererMixin {

    @Inject(method = "method_3192(Lnet/minecraft/class_9779;Z)V", at = @At("TAIL"))
    private void videoplayer$renderVideoOverlay(net.minecraft.class_9779 deltaTracker, boolean renderLevel, CallbackInfo ci) {
        // With no screen or another screen type, the pattern match fails and nothing is drawn.
        if (net.minecraft.class_310.method_1551().field_1755 instanceof VideoOverlayScreen overlay) {
            overlay.renderVideoOverlay();
        }
    }
}
