/*
 * Saves a list of objects to a per-market file on external storage and rebuilds them later,
 * copying by reflection each declared String field not already accessible. writeTradeBuffer writes
 * those fields with writeUTF in declared-field order and then an end marker; readTradeBuffer fills
 * fresh objects from getObject in the same order until it meets the marker. Both sides rely on
 * getDeclaredFields giving the same order and the same String fields between a write and a read.
 */
package gnnt.MEBS.Sale.util;

import android.util.Log;

import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统文件序列化
 * @param <T>
 */
public abstract class SerializationSuper<T> {
	private static final String mEndTag = "@#$gnnt$#@";
	private String mTag = getClass().getName();
	
	/**    
	* @Title: getSuperClassGenricType    
	* @Description: 通过反射, 获得定义Class时声明的父类的泛型参数的类型 如:    
	* public EmployeeDao extends BaseDao<Employee, String>    
	* @param clazz    
	* @param index 参数顺序
	* @return Class
	*/
	public static Class<?> getSuperClassGenricType(Class<?> clazz, int index) {
		Type genType = clazz.getGenericSuperclass();// 得到泛型父类
		if (!(genType instanceof ParameterizedType)) {
			return Object.class;
		}
		Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
		if (index >= params.length || index < 0) {
			throw new RuntimeException("你输入的索引" + (index < 0 ? "不能小于0" : "超出了参数的总数"));
		}
		if (!(params[index] instanceof Class)) {
			return Object.class;
		}
		return (Class<?>) params[index];
	}
	
	public void writeTradeBuffer(List<T> history, String filename){
		// The path is external storage + saleBuffer/<marketID>/filename, as in readTradeBuffer, so
		// both must run with the same market in MemoryData.
		File f = new File(Path.getExternalStorageDirectory() + "saleBuffer/" + MemoryData.getInstance().getMarketID() + "/", filename);
		FileOutputStream fout = null;
		DataOutputStream output = null;
		DataOutputStream da = null;
		try {
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			} else {
				f.delete();
			}
			fout = new FileOutputStream(f, false);
			output = new DataOutputStream(fout);
			// All records are built in memory and reach the file in one write; an exception is
			// logged, not thrown, and can leave the file empty.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			da = new DataOutputStream(bos);
			for (T baseData : history) {
				Field[] fields = baseData.getClass().getDeclaredFields();
				for (Field field : fields) {
					// 只处理尚不可访问的字段
					if (!field.isAccessible()) {
						field.setAccessible(true);
						String fieldTypeName = field.getType().getName();
						if (fieldTypeName.equals("java.lang.String")) {
							String getValue = (String) field.get(baseData);
							if (getValue != null) {
								da.writeUTF(getValue);
							} else {
								// Null is stored as an empty string, so it reads back as "" rather
								// than null.
								da.writeUTF("");
							}
						}
					}
				}
			}
			da.writeUTF(mEndTag);
			da.flush();
			output.write(bos.toByteArray());
			output.flush();
		} catch (Exception e) {
			Log.e(mTag, "写缓存文件出现问题！原因：" + e.getMessage());
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
				}
			}
			if (output != null) {
				try {
					da.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	protected abstract T getObject();
	
	/**
	 * Returns null when the file does not exist; after a read error, the records completed before
	 * it are still returned.
	 */
	public List<T> readTradeBuffer(String filename){
		List<T> bufferList = null;
		File f = new File(Path.getExternalStorageDirectory() + "saleBuffer/" + MemoryData.getInstance().getMarketID() + "/", filename);
		FileInputStream fin = null;
		DataInputStream input = null;
		bufferList = new ArrayList<T>();
		if (!f.exists()) {
			bufferList = null;
			return bufferList;
		}
		try {
			fin = new FileInputStream(f);
			input = new DataInputStream(new BufferedInputStream(fin));
			String value = input.readUTF();
			while (!mEndTag.equals(value)) {
				T dataItem = getObject();
				Field[] dataFields = dataItem.getClass().getDeclaredFields();
				for (Field df : dataFields) {
					// 只处理尚不可访问的字段
					if (!df.isAccessible()) {
						df.setAccessible(true);
						String dataTypeName = df.getType().getName();
						if (dataTypeName.equals("java.lang.String")) {
							df.set(dataItem, value);
							// Each String field takes one value and reads the next, so when the
							// loop test runs, value holds the next record's first field or the end
							// marker.
							value = input.readUTF();
						}
					}
				}
				bufferList.add(dataItem);
			}
		} catch (Exception e) {
			Log.e(mTag, "读缓存文件出现问题！原因：" + e.toString());
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
		return bufferList;
	}
}
