// Stand-in for the Bukkit API's EventPriority.
package org.bukkit.event;

/**
 * Only HIGHEST exists here; Bukkit also has LOWEST to MONITOR.
 */
public enum EventPriority { HIGHEST }
