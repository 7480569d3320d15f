/*
 * Holds a user's age and gender as plain ints, with getters and setters that do no checks.
 */
package net.belvevo.belvevoAdnet.sdk;

public final class UserProfile {

	private int age;
	private int gender;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
