/*
 * Holds a task name and its project name; getFullName joins them as project/name.
 */
package io.dimple.app.util;

public class	TaskerTask {

	public final String name, projectName;

	public TaskerTask(String name, String projectName) {
		this.name = name;
		this.projectName = projectName;
	}

	public String		getFullName() {
		return projectName + "/" + name;
	}
}
