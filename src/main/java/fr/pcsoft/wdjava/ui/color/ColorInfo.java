package fr.pcsoft.wdjava.ui.color;

// Informations de couleur d'un style de champ (propriété 4 de StyleSettings)
public class ColorInfo {
}
