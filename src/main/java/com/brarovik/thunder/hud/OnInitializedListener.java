/*
 * Callback told when a component, identified by an int, is initialized.
 */
package com.brarovik.thunder.hud;

public interface OnInitializedListener {

	public void onComponentInitialized(int aComponent);
}
