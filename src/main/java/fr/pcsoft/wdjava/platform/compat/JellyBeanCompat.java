package fr.pcsoft.wdjava.platform.compat;

/**
 * compat Jelly Bean
 */
public class JellyBeanCompat extends IceCreamSandwichCompat {
}
