package com.talvalia.merryto;

/**
 * Holds no members.
 */
public final class PlaceholderResources {

}
