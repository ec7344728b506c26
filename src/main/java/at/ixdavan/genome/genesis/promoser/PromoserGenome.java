/*
 * Plain bean for a PromoSer genome entry. It holds a name, organism, accession and sequence
 * string, all null until their setters are called.
 */
package at.ixdavan.genome.genesis.promoser;

public class PromoserGenome {

	private String name;
	private String organism;
	private String accession;
	private String sequence;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccession() {
		return accession;
	}

	public void setOrganism(String organism) {
		this.organism = organism;
	}

	public String getOrganism() {
		return organism;
	}

	public void setAccession(String accession) {
		this.accession = accession;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

}
