/*
 * Caches record lists in the file buffer/<market id>/<tag> under external storage by reflection.
 * writeTradeBuffer stores every String field declared on each record with writeUTF, in the order
 * getDeclaredFields gives, record after record, then an end tag. readTradeBuffer gets blank
 * records from the subclass's getObject and fills their String fields in that same order until it
 * reaches the tag. Fields of other types are not stored.
 */
package gnnt.MEBS.TimeBargain.zhyh.util;

import android.util.Log;

import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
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
 * 缓存文件操作的工具类抽象类
 * 
 * 
 */
public abstract class SerializationSuper<T> {
	/**
	 * 序列化存储的尾部标识
	 */
	private final static String mEndTag = "@#$gnnt$#@";
	/**
	 * 用来打印异常日志时标识
	 */
	private String mTag = this.getClass().getName();

	/**
	 * 返回泛型的实例对象,需在具体子类实现
	 */
	protected abstract T getObject();

	/** 获取父类指定位置泛型参数的Class对象 */
	public static Class<?> getSuperClassGenricType(final Class<?> clazz,
			final int index) {
		// For ConOrderSerialization with index 0 this returns the ConditionOrderInfo class; it
		// returns Object.class when the superclass has no type arguments or the argument is not a
		// plain class.
		Type genType = clazz.getGenericSuperclass();

		if (!(genType instanceof ParameterizedType)) {
			return Object.class;
		}

		Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

		if ((index >= params.length) || (index < 0)) {
			throw new RuntimeException("你输入的索引"
					+ (index < 0 ? "不能小于0" : "超出了参数的总数"));
		}
		if (!(params[index] instanceof Class)) {
			return Object.class;
		}
		return (Class<?>) params[index];
	}

	/**
	 * 将相关对象序列化存储在文件在
	 * 
	 */
	public void writeTradeBuffer(List<T> data, String tag) {
		// One file for each market and tag, so different markets never share a cache.
		File bufferFile = new File(
				Path.getExternalStorageDirectory()
						+ "buffer/"+MemoryData.getInstance().getMarketID()+"/", tag);
		FileOutputStream fos = null;
		DataOutputStream out = null, dosArray = null;
		ByteArrayOutputStream baos = null;
		try {
			// FileOutputStream with append false truncates the file anyway, so the delete only
			// matters when the directory already exists.
			if (!bufferFile.getParentFile().exists()) {
				bufferFile.getParentFile().mkdirs();
			} else
				// 每次缓存信息存储时,对原先的缓存信息删除
				bufferFile.delete();
			// 若缓存文件不存在,创建新文件
			fos = new FileOutputStream(bufferFile, false);
			out = new DataOutputStream(fos); // 定义数据输出流
			// Records are built in memory and written in one go; if reflection fails, the file has
			// already been truncated and stays empty.
			baos = new ByteArrayOutputStream();
			dosArray = new DataOutputStream(baos);
			// 定义缓存变量
			String buf = "";
			for (T t : data) {
				Field[] fields = t.getClass().getDeclaredFields();
				for (Field field : fields) {
					if (!field.isAccessible()) {
						field.setAccessible(true);
						// A null String is stored as an empty string, so it reads back as "" and
						// not null.
						if (field.getType().getName().equals("java.lang.String")) {
							buf = (String) field.get(t);
							if (buf != null) {
								dosArray.writeUTF(buf);
							} else {
								dosArray.writeUTF("");
							}
						}
					}
				}
			}
			dosArray.writeUTF(mEndTag);
			dosArray.flush();
			out.write(baos.toByteArray()); // 序列化成功
			out.flush(); // 强制将缓存的字节输出
		} catch (Exception e) {
			Log.e(mTag, "写缓存文件出现问题！原因：" + e.getMessage()); // 异常处理
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {

				}
			}
			if (out != null) {
				try {
					dosArray.close();
				} catch (IOException e) {

				}
			}
		}
	}

	/** 序列化读取文件中信息 */
	public List<T> readTradeBuffer(String tag) {
		File bufferFile = new File(
				Path.getExternalStorageDirectory()
						+ "buffer/"+MemoryData.getInstance().getMarketID()+"/", tag);
		FileInputStream fis = null;
		DataInputStream dis = null;
		List<T> tds = new ArrayList<T>();
		try {
			// A missing file gives null, unlike an unreadable one, which gives a list.
			if (bufferFile.exists()) {
				fis = new FileInputStream(bufferFile);
				dis = new DataInputStream(new BufferedInputStream(fis));
			} else {
				return null;
			}
			// 定义缓存变量
			String buf = dis.readUTF();
			T td;
			while (!mEndTag.equals(buf)) {
				td = this.getObject();
				Field[] fields = td.getClass().getDeclaredFields();
				for (Field field : fields) {
					if (!field.isAccessible()) {
						field.setAccessible(true);
						if (field.getType().getName().equals("java.lang.String")) {
							field.set(td, buf);
							buf = dis.readUTF();
						}
					}
				}
				tds.add(td);
			}
			return tds;
		} catch (Exception e) {
			Log.e(mTag, "读缓存文件出现问题！原因：" + e.toString());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {

				}
			}
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {

				}

			}
		}
		return tds;
	}
}
