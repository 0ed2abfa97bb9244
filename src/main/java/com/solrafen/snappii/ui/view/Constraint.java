/*
 * Class without fields or methods, so its instances carry no state.
 */
package com.solrafen.snappii.ui.view;

public class Constraint {
}
