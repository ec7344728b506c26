/*
 * Stand-in for the InternalLicenseDef class of the licensing kit jlk, which no package registry
 * serves. It encodes nothing: convertToString refuses.
 */
package jlk;

/**
* The encoder of a licence definition, which is not part of this project.
*/
public class InternalLicenseDef
{
	/**
	* The InternalLicenseDef ctor for a licence definition.
	*/
	public InternalLicenseDef(LicenseDef def)
	{
	}

	/**
	* Refuses: licence definitions are not encoded here.
	*
	* @throws UnsupportedOperationException always
	*/
	public String convertToString()
	{
		throw new UnsupportedOperationException("Licence definitions are not encoded here");
	}
}
