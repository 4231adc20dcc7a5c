package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/**
 * Stand-in for FML's @EventBusSubscriber: standin.Host registers each marked class on the game bus.
 * The Host is client and server at once, so every side's subscribers are registered.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid();
    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };
}
