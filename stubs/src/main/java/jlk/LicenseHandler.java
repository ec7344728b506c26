/*
 * Stand-in for the LicenseHandler class of the licensing kit jlk, which no package registry
 * serves. It gives the licence dialog its labels and column names from the resource bundle
 * jlk/LicenseStrings.properties that ships with it, and registration is never enabled. It checks
 * and grants no licence.
 */
package jlk;

import java.util.ResourceBundle;

/**
* The texts and the registration setting that the licence dialog reads.
*/
public class LicenseHandler
{
	/**
	* Returns the licence dialog's labels and column names.
	*/
	public static ResourceBundle getLicenseStrings()
	{
		return ResourceBundle.getBundle("jlk.LicenseStrings");
	}

	/**
	* Whether an application may be registered (re-licensed): never here.
	*/
	public static boolean isRegistrationEnabled()
	{
		return false;
	}
}
