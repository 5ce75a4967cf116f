package com.garmeria.nh;

public class MomentUtil {
	// the app activity types that the game asks for at Google sign-in
	public static final String[] ACTIONS = {
		"http://schemas.google.com/AddActivity",
		"http://schemas.google.com/BuyActivity",
	};
}
