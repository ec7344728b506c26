package jlk;

/**
* The LicenseDefExt class extends the LicenseDef
* class with the ability to encode a LicenseDef. You in
* general do not have to worry about this or understand
* this, so please ignore it.
*/
public class LicenseDefExt extends LicenseDef
{
	/**
	* The LicenseDefExt ctor.
	*/
	LicenseDefExt()
	{ super(); }
	
	/**
	* Encodes this LicenseDef and returns a string
	* containing the encoded info. You in general do not
	* have to worry about this or understand this, so
	* please ignore it.
	*/
	String encode()
	{
		// Encoding is done by InternalLicenseDef built from this definition; the string it returns
		// is the result.
		InternalLicenseDef ild = new InternalLicenseDef(this);
		return ild.convertToString();
	}
}
