package fr.pcsoft.wdjava.ui.style.degrade;

// Dégradé de fond (écran de lancement)
public interface IWDDegrade {
}
