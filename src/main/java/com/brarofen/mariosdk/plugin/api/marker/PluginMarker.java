package com.brarofen.mariosdk.plugin.api.marker;

/**
 * Marker interface; declares no members.
 */
public interface PluginMarker {
}
