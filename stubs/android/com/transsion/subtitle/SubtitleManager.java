/*
 * Stand-in for the subtitle SDK's client. It loads no subtitles, so destroy has nothing to free.
 */
package com.transsion.subtitle;

public final class SubtitleManager {
  private static final SubtitleManager CLIENT = new SubtitleManager();

  public static SubtitleManager getClient() {
    return CLIENT;
  }

  public void destroy() {
  }
}
