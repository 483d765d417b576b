/*
 * Marker interface for top bar plugins, adding nothing to ControllerPlugin.
 */
package video.plugin;

public interface TopBarPlugin extends ControllerPlugin {

}
