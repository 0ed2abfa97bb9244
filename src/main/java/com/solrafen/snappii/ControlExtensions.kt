/*
 * Looks up a view's control in the global config and casts it to the requested type, giving null
 * when the config, the id or the type does not match.
 */
package com.solrafen.snappii

import com.solrafen.snappii.config.Config
import com.solrafen.snappii.ui.view.SView

inline fun <reified T> getControlById(view: SView<*>): T? =
    SnappiiApplication.getConfig()?.getControlById<T>(view.controlId)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
inline fun <reified T> Config.getControlById(controlId: String): T? = getControlById(controlId) as? T
