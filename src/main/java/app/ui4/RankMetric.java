/*
 * Lists seven ranking metrics as enum constants, the last being none.
 */
package app.ui4;

public enum RankMetric {
    card,
    sum,
    power,
    aim,
    spin,
    time,
    none
}
