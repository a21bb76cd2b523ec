// Stand-in for the maker's CellSetUtil: writes a script as plain text, a cell a line.
package com.brirotec.util;

import com.brirotec.cellset.datamodel.PgmCellSet;

import java.nio.file.Files;
import java.nio.file.Paths;

public class CellSetUtil {
	public static void writePgmCellSet(String path, PgmCellSet pcs) throws Exception {
		Files.write(Paths.get(path), pcs.cells);
	}
}
