// Stand-in for the maker's ICellSet: the type of a sheet's cell set.
package com.brirotec.cellset;

public interface ICellSet {
}
