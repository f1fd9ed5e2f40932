/*
 * Stand-in for the player SDK's entry point: init keeps the config, createPlayer hands out a Player.
 */
package playersdk;

public final class PlayerSdk {
  private static PlayerConfig config;

  private PlayerSdk() {
  }

  public static void init(PlayerConfig playerConfig) {
    config = playerConfig;
  }

  public static Player createPlayer() {
    return new Player();
  }
}
