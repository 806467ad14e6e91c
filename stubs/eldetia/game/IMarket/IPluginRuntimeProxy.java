/*
 * Stand-in for the script game engine's runtime proxy interface: the host object the engine is
 * handed (demo.RuntimeProxy). The game shell calls nothing on it.
 */
package eldetia.game.IMarket;

public interface IPluginRuntimeProxy {
}
