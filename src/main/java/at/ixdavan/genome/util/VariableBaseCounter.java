/*
 * Counts through every combination of digits in a mixed-radix number system, where digit position
 * i runs from 0 up to bases[i] inclusive and the leftmost position is the most significant. The
 * constructor derives each position's place value and the largest representable value. convert
 * splits a plain integer into its digit array. As an Iterator, startCounting sets an inclusive
 * range and each next() call advances one integer and returns its digits.
 */
package at.ixdavan.genome.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class VariableBaseCounter implements Iterator<Integer[]>{
	protected int[] multipliedbases;
	protected int highestValue;
	
	private int curcount=0;	
	private int countto=0;
	
	/**
	 * Position i's place value is the product of (bases[k]+1) over every later position k, so
	 * digit i has radix bases[i]+1. Example: bases {1,2} gives multipliedbases {3,1} and
	 * highestValue 3*1+1*2 = 5, which is 2*3-1 combinations minus one.
	 */
	public VariableBaseCounter(int[] bases){
		multipliedbases = new int[bases.length];
		for(int i=0; i<bases.length;i++){
			//we count from 0 to upper bound -> +1
			int mult=1;
			for(int k=i+1;k<bases.length;k++) 
				mult*=(bases[k]+1);
			multipliedbases[i]=mult;
			highestValue+=multipliedbases[i]*bases[i];
		}	
		startCounting(0, highestValue);
	}
	
	public VariableBaseCounter(int[] bases, int start, int end){
		this(bases);
		startCounting(start, end);
	}
	
	/**
	 * starts counting between start (inclusive) and end (inclusive)
	 * @param start
	 * @param end
	 */
	public void startCounting(int start, int end){
		// Stored one below start because next() increments before converting, so the first value
		// returned is start itself.
		this.curcount=start-1;
		this.countto=end;
	}
	
	public String convertUsingSymbols(int toconvert)
	{
		Integer[] digits = convert(toconvert);
		String ret = new String();
		for(int val:digits)
			ret+=displayDigitAsSymbol(val);
	
		return ret;
	}
		
	public static char displayDigitAsSymbol(int digit){
		String source = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	    
		if(digit>=source.length()){
			throw new IllegalArgumentException("Parameter too big ("+digit+"). Don't have a symbol for that. Max is "+(source.length()-1));
		}
		
		return source.charAt(digit);

	}
	
	public Integer[] convert(int toconvert){
		if(toconvert>highestValue){
			throw new IllegalArgumentException("Parameter too big ("+toconvert+"). With the given bases you can only display values up to"+highestValue);
		}
		
		int rest=toconvert;
		Integer[] ret = new Integer[multipliedbases.length];
		for(int i=0; i<multipliedbases.length;i++){
			// Greedy division by place values from the most significant position. With
			// multipliedbases {3,1}, 4 gives digit 4/3 = 1 with rest 1, then 1/1 = 1, so the
			// result is [1,1].
			ret[i] = (int)Math.floor(rest/multipliedbases[i]);
			rest-=ret[i]*multipliedbases[i];
		}
		return ret;
	}

	@Override
	public boolean hasNext() {
		if(this.curcount<countto)
			return true;
		return false;
	}

	@Override
	public Integer[] next() {
		if(!hasNext())
			throw new NoSuchElementException();
		this.curcount++; 
		
		return convert(curcount);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
		
	}
	
	public int getHighestValue() {
		return highestValue;
	}
}
