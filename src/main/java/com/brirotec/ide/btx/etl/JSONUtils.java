/*
 * Reads and writes the ETL model as JSON through one shared ObjectMapper. The mapper ignores
 * getters, setters and creators and sees every field, private or not.
 */
package com.brirotec.ide.btx.etl;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.OutputStream;

/**
 * JSON of the ETL files: objects are written by their fields, transient ones left out.
 */
public class JSONUtils {
	static ObjectMapper mapper = new ObjectMapper().setVisibility(PropertyAccessor.ALL, Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);

	public static void writeObject(OutputStream os, Object o) throws Exception {
		// The output is indented by Jackson's default pretty printer.
		mapper.writerWithDefaultPrettyPrinter().writeValue(os, o);
	}

	public static <T> T readObject(String path, Class<T> type) throws Exception {
		return mapper.readValue(new File(path), type);
	}
}
