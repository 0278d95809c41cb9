/*
 * Holds one previously searched CNIC string for the history list.
 */
package torravel.bean;

public class SearchedCnicBean {

	String cnic;

	public String getCnic() {
		return cnic;
	}

	public void setCnic(String cnic) {
		this.cnic = cnic;
	}
	
}
