/*
 * Stand-in for the player SDK's player: keeps the channel it plays and whether it is playing,
 * and renders nothing.
 */
package playersdk;

public class Player {
  private String channelId;
  private boolean playing;

  /** Starts the channel from its live position. */
  public void play(String channelId) {
    this.channelId = channelId;
    playing = true;
  }

  public void pause() {
    playing = false;
  }

  public void resume() {
    playing = channelId != null;
  }

  public void release() {
    channelId = null;
    playing = false;
  }

  public String getChannelId() {
    return channelId;
  }

  public boolean isPlaying() {
    return playing;
  }
}
