/*
 * Gives static helpers for the BTX editor: checking and cleaning names against a fixed set of
 * forbidden characters, building a set-operation expression that joins two steps, creating icon
 * buttons, and evaluating an expression string in a context.
 */
package com.brirotec.ide.btx;

import com.brirotec.common.Logger;
import com.brirotec.dm.Context;
import com.brirotec.expression.Expression;
import com.brirotec.ide.btx.etl.meta.Step;
import com.brirotec.ide.common.GM;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class Util {

	/**
	 * 非法字符
	 */
	static String[] invalidChars = { "~", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "-", "+", "=", "{", "[",
			"]", "}", ":", ";", "'", "\"", ",", ".", "<", ">", "?", "/", "\t"," " };

	/**
	 * 是否合法的变量名称
	 * @param name
	 * @return
	 */
	public static boolean isLegalVariableName(String name){
        // Any one forbidden character anywhere rejects the name; an empty name passes.
        for(String invalidChar:invalidChars){
        	if(name.indexOf(invalidChar)>=0){
        		return false;
        	}
        }
        
		return true;
	}
	
	/**
	 * 获取合法的名称
	 * @param name
	 * @return
	 */
	public static String getLegalName(String name) {
		for (String invalidChar : invalidChars) {
			if (name.indexOf(invalidChar) >= 0) {
				// Replaces every occurrence of that character, for example "a-b c" becomes
				// "a_b_c".
				name = name.replace(invalidChar.charAt(0), '_');
			}
		}
		return name;
	}
//	e：普通记录合并（去掉满足条件的记录）
//	u：联合
//	i：求交集
//	d：求补集
	private static String getOperator(String type){
		// Maps the type letter to an infix operator; any letter other than i, u or d, including e,
		// gives " | ".
		if(type.equals("i")){
			return " ^ ";
		}else if(type.equals("u")){
			return " & ";
		}else if(type.equals("d")){
			return " \\ ";
		}else{ //e
			return " | ";
		}
	}
	
	public static String getOperatorExp(Step step1,Step step2,String operateType){
		StringBuffer sb = new StringBuffer();
		// Compares the two steps' dataStruct by reference; when it is the same object, the result
		// is a plain infix form such as "A ^ B" for type "i".
		if(step1.dataStruct==step2.dataStruct){
			sb.append(step1.getName());
			sb.append(getOperator(operateType));
			sb.append(step2.getName());
		}else{
			// result type 4: cursor, 2: table
			boolean hasCursor = step1.getResultType()==4 || step2.getResultType()==4;
			sb.append("[");
			sb.append(step1.getName());
			if(hasCursor){
				if(step1.getResultType()==2){
					sb.append(".cursor()");
				}
			}
			sb.append(",");
			sb.append(step2.getName());
			if(hasCursor){
				if(step2.getResultType()==2){
					sb.append(".cursor()");
				}
			}
			if(hasCursor){
				sb.append("].mergex@o"+operateType);
			}else{
				sb.append("].merge@o"+operateType);				
			}
			sb.append("()");
			
		}
		return sb.toString();
	}
	
	
	public static JButton createButton(String icon, String text,ActionListener listener){
		JButton b = new JButton();
		b.setIcon(GM.getImageIcon(Consts.IMAGE_SRC+icon+".gif"));
		b.setToolTipText(text);
		if(listener!=null){
			b.addActionListener(listener);
		}
		return b;
	}
	
	
	/**
	 * Logs the expression text at debug level, then parses and evaluates it against the same
	 * context.
	 */
	public static Object calculate(String expStr,Context ctx){
		Logger.debug(expStr);
		return new Expression(ctx, expStr).calculate(ctx);
	}
	
}
