package com.zallato.helpers;

/**
 * Converts between non-negative ints and strings of binary digits, most significant digit first.
 */
public class BinaryConverter
{	public static int binaryToInt(String binary)
	{	 StringBuilder sb = new StringBuilder(binary);
	    // Reversed so index i weights the digit by 2^i, e.g. "101" gives 1*1 + 0*2 + 1*4 = 5. An
	    // empty string gives 0.
	    String factor = sb.reverse().toString();
	    int result = 0;
	    // A character that is not a digit makes Integer.parseInt throw NumberFormatException.
	    for (int i = 0; i < factor.length(); i++)
	    {	int f = Integer.parseInt(String.valueOf(factor.charAt(i)));
	    	double unitSetValue = f * Math.pow(2, i);
	    	result += (int)unitSetValue;
	    }
	    return result;
	}
	
	public static String intToBinary(int number)
	{  if(number < 0)
	   {	throw new IllegalArgumentException("Negative Values not Allowed");
	   }
	   
	  
	  if(number >= 2)
	  {	int i = number;
		  String sample = ""; 
		  // Remainders are collected least significant first, e.g. 6 gives 0, then 1, leaving
		  // quotient 1.
		  do
		  {	double ownerNumber = (double)i;
		  	double factor = ownerNumber/(double)2;
		  	int secondaryFactor = (int) factor;
		  	int unit = i % 2;
		  	i = secondaryFactor;
		  
		  	sample = sample + String.valueOf(unit);
		  }while(i >= 2);
		  // The last quotient is always 1 here and becomes the leading digit.
		  sample += String.valueOf(i);
		 
		  // 6 becomes "011", which reverses to "110".
		  sample = new StringBuilder(sample).reverse().toString();
		  return sample;
	  }
	  // 0 and 1 are already their own binary form.
	  return String.valueOf(number);
	}
}
