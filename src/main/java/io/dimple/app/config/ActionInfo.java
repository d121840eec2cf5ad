/*
 * Fixed holder of the title, instruction and icon resource ids plus flags for one ActionType. The
 * constructor takes them in the order title, instruction, icon, flags.
 */
package io.dimple.app.config;

public class ActionInfo {
	public final int iconRes;
	public final int titleRes;
	public final int instructionRes;
	public final int flags;

	public ActionInfo(int title, int instruction, int icon, int flags) {
		titleRes = title;
		iconRes = icon;
		this.flags = flags;
		instructionRes = instruction;
	}
}
