/*
 * Stand-in for the player SDK's config: how the player renders.
 */
package playersdk;

import com.transsion.player.config.RenderType;

public final class PlayerConfig {
  public final RenderType renderType;

  public PlayerConfig(RenderType renderType) {
    this.renderType = renderType;
  }
}
