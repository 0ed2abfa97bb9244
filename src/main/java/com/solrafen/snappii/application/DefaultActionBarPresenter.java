/*
 * Implements the method-free action bar presenter interface and adds nothing of its own.
 */
package com.solrafen.snappii.application;

public class DefaultActionBarPresenter implements ActionBarPresenter {
}
