package ie.milaria.cs.dri.ROSMapping;

/**
 * Lists the nine metric choices; the type itself has no behaviour.
 */
public enum WN_METRICS {

		LIN, WUPALMER, PATH, HIRSTSTONGE, JIANGCONRATH, 
		LEACOCKCHODOROW, LESK, RESNIK, LI
}
