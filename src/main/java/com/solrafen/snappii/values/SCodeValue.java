/*
 * A distinct SFileValue subtype with no added state or behaviour.
 */
package com.solrafen.snappii.values;

public class SCodeValue extends SFileValue {
}
