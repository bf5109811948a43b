/*
 * Empty class holding no data; instances differ from others only by type.
 */
package com.calnedor.mc_golf.events;

public class EventTurnToAddMatch {
}
