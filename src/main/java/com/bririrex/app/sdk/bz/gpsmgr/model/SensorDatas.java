/*
 * Parses one "$GSENSOR,x,y,z,time" line into immutable values and derives the horizontal force
 * from x and y. Any line that fails to parse yields an instance marked invalid instead of an
 * exception.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.bririrex.app.sdk.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 汽车监测数据
 */
public class SensorDatas {
	
	/**
	 * Each number field may be empty, so a line can match yet fail parseInt, and build then
	 * returns the invalid instance.
	 */
	public static final String PATTEN = "(\\$GSENSOR),([+-]?[0-9]*),([+-]?[0-9]*),([+-]?[0-9]*),([0-9]*)";
	
	private static final Pattern COMM_PPATTERN = makePattern();
	
	public final String originalFlag;
	public final long time;
	public final int x;
	public final int y;
	public final int z;
	public final boolean isValid;
	
	private SensorDatas(String originalFlag, long time, int x, int y, int z,boolean isValid) {
		super();
		this.originalFlag = originalFlag;
		this.time = time;
		this.x = x;
		this.y = y;
		this.z = z;
		this.isValid = isValid;
	}
	
	public SensorDatas(String originalFlag, long time, int x, int y, int z) {
		this(originalFlag,time,x,y,z,true);
	}
	
	/**
	 * 获取描述信息，保留一位小数
	 */
	public String getDesc(){
		double tarConst = Math.sqrt((x*x+y*y))/1000;
		DecimalFormat    df   = new DecimalFormat("0.0");
		String tarDesc = df.format(tarConst);
		return tarDesc+"G";
	}
	
	/**
	 * 获取描述数据
	 */
	public float getDescValue(){
		float tarConst = (float) (Math.sqrt((x*x+y*y)));
		return tarConst/1000.0f;
	}

	@Override
	public String toString() {
		return "[SensorDatas:time="+time+" x="+x+" y="+y+" z="+z+"]";
	}

	/**
	 * 从字符串中解析
	 * @param flag
	 */
	public synchronized static SensorDatas build(final String flag){
		return build(COMM_PPATTERN, flag);
	}

	/**
	 * The pattern must put x, y, z and time in groups 2 to 5. A mismatch or a number error returns
	 * originalFlag null and isValid false.
	 */
	public static SensorDatas build(final Pattern patten, final String flag){
		Matcher m = patten.matcher(flag);
		if (m.matches()){
			try{
				return new SensorDatas(flag,
						Long.parseLong(m.group(5)),
						Integer.parseInt(m.group(2)),
						Integer.parseInt(m.group(3)),
						Integer.parseInt(m.group(4)));	
			}catch(Exception ex){
			}
		}
		return new SensorDatas(null, 0, 0, 0, 0, false);
	}
	
	 public static Pattern makePattern() {
		 return Pattern.compile(PATTEN);
	 }
	 

	 /**
	  * Valid instances keep the parsed line, so a non-empty originalFlag marks a successful parse.
	  */
	 public boolean isValidData(){
		 return !StringUtils.isEmpty(originalFlag);
	 }
}
