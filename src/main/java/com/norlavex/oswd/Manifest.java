/*
 * Holds the package's custom C2D message permission name as a constant.
 */
package com.norlavex.oswd;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.norlavex.oswd.gp.permission.C2D_MESSAGE";
	}
}
