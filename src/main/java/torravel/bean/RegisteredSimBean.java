/*
 * Holds one row of the registered-SIM list: a drawable resource id for the network logo, the
 * network name, and a boxed SIM count. The adapter reads it through the getters.
 */
package torravel.bean;

public class RegisteredSimBean {

	int networkLogo;
	String networkName;
	Integer numberOfSims;
	
	public int getNetworkLogo() {
		return networkLogo;
	}
	public void setNetworkLogo(int networkLogo) {
		this.networkLogo = networkLogo;
	}
	public String getNetworkName() {
		return networkName;
	}
	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}
	public Integer getNumberOfSims() {
		return numberOfSims;
	}
	public void setNumberOfSims(Integer numberOfSims) {
		this.numberOfSims = numberOfSims;
	}
}
