/*
 * Stand-in for the player SDK's render types.
 */
package com.transsion.player.config;

public enum RenderType {
  SURFACE_VIEW
}
