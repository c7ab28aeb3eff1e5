package fr.pcsoft.wdjava.database.hf;

/** Rubrique de données vue par les liaisons (binding). */
public interface DataField {
}
