package droid.frame.utils.misc;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>【功能描述】BigDecimal数学运算封装,避免float,double直接运算时失去精度。
 */
public class DecimalMath {

	/**
	 * null or blank input counts as "0"; other text must be a valid BigDecimal literal, so " 1" or
	 * "abc" throws NumberFormatException.
	 */
	private static String toDecimalString(Serializable value){
		if(value == null || value.toString().trim().length() ==0){
			value = "0";
		}
		return value.toString();
	}
		
    /** 
     * 提供（相对）精确的加法运算。 
     * @param v1 被加数 
     * @param v2 加数 
     * @return 两个参数的和 
     */  
    public static double add2(Serializable v1,Serializable v2){
        // Going through toString keeps the decimal text: add2(0.1, 0.2) gives 0.3, not
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(toDecimalString(v1));
        BigDecimal b2 = new BigDecimal(toDecimalString(v2));
        return b1.add(b2).doubleValue();
    }   

    /** 
     * 提供（相对）精确的减法运算。 
     * @param minuend 被减数 
     * @param subtrahend 减数 
     * @return 两个参数的差 
     */  
    public static double subtract2(Serializable minuend,Serializable subtrahend){
        BigDecimal b1 = new BigDecimal(toDecimalString(minuend));
        BigDecimal b2 = new BigDecimal(toDecimalString(subtrahend));
        return b1.subtract(b2).doubleValue();
    }   

    /** 
     * 提供（相对）精确的除法运算，由scale参数指定精度，以后的数字四舍五入。 
     * @param dividend 被除数 
     * @param divisor 除数 
     * @param scale 表示需要精确到小数点以后几位。 
     * @return 两个参数的商 
     */  
    public static double divide2(Serializable dividend, Serializable divisor, int scale){  
       // A negative scale is rejected before any parsing.
       if(scale<0){  
           throw new IllegalArgumentException("The scale must be a positive integer or zero");  
       }  
       BigDecimal b1 = new BigDecimal(toDecimalString(dividend));
       BigDecimal b2 = new BigDecimal(toDecimalString(divisor));  
       // HALF_UP at the given scale: divide2(2, 3, 2) gives 0.67. A zero or blank divisor throws
       // ArithmeticException.
       return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }   
}
