package fr.pcsoft.wdjava.database.hf;

/** Source de données HF d'un champ lié à une base. */
public interface HFSource {
}
