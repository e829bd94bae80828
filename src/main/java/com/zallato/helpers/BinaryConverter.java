/*
 * Converts between non-negative ints and strings of binary digits.
 */
package com.zallato.helpers;

public class BinaryConverter
{	public static int binaryToInt(String binary)
	{	 StringBuilder sb = new StringBuilder(binary);
	    String reversed = sb.reverse().toString();
	    int result = 0;
	    for (int i = 0; i < reversed.length(); i++)
	    {	int digit = Integer.parseInt(String.valueOf(reversed.charAt(i)));
	    	double digitValue = digit * Math.pow(2, i);
	    	result += (int)digitValue;
	    }
	    return result;
	}
	
	/**
	 * Builds the bits low to high by repeated halving, then reverses them. For 6 the loop yields 0
	 * and 1, the final quotient adds 1 to give "011", and reversing gives "110". Inputs 0 and 1
	 * are returned as they are.
	 */
	public static String intToBinary(int number)
	{  if(number < 0)
	   {	throw new IllegalArgumentException("Negative Values not Allowed");
	   }
	   
	  
	  if(number >= 2)
	  {	int i = number;
		  String bits = ""; 
		  do
		  {	double value = i;
		  	double half = value/2;
		  	int quotient = (int) half;
		  	int bit = i % 2;
		  	i = quotient;
		  
		  	bits = bits + String.valueOf(bit);
		  }while(i >= 2);
		  bits += String.valueOf(i);
		 
		  bits = new StringBuilder(bits).reverse().toString();
		  return bits;
	  }
	  return String.valueOf(number);
	}
}
