/*
 * Checked exception with no members of its own beyond what Exception provides.
 */
package com.solrafen.snappii.ui.view.advanced.list;

public class ReportNotCompleteError extends Exception {
}
