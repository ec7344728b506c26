/*
 * Stand-in for the LicenseDef class of the licensing kit jlk, which no package registry serves:
 * an empty base of LicenseDefExt, which uses none of its members.
 */
package jlk;

/**
* A licence definition (empty here).
*/
public class LicenseDef
{
}
