package fr.pcsoft.wdjava.ui.image;

/**
 * Classe utilitaire pour l'encodage / décodage des propriétés.
 *
 */
public final class ImageFlags {
	

/** 
 * insère un octet dans un long en précisant l'offset
 */
public static final long insertByte(long flags,int offset,byte val) {
	long l=0xFF;
	l=(l<<offset)^0xFFFFFFFFFFFFFFFFl;
	l&=flags;
	l=l|(((long)(val&0xFF))<<offset);
	return l;
} 

/** 
 * Extrait un octet d'un long
 */
public static byte extractByte(long flags,int offset) {
    return (byte)(0xFF&(flags>>offset));  
} 




/**
 * Extrait l'état (de 0 à 8) codé dans les bits 0x000F0000 du mot de propriétés.
 * @param flags : le mot de propriétés.
 * @return l'état.
 */
public static int decodeFlags(int flags)
{
	// Etat
	int etat=1;

	// Groupe : 0 si aucun, 1 pour 0x00010000, 2 pour 0x00020000
	int groupe;
	
	if (((flags&0x000F0000)&0x00010000)==0x00010000)
	{
		groupe=1; 
	}
	else if (((flags&0x000F0000)&0x00020000)==0x00020000)
	{
		groupe=2; 
	}
	else
	{
		groupe=0;
	}
	
	if (((flags&0x000F0000)&0x00040000)==0x00040000)
	{
		switch(groupe)
		{
			case 0 : break;
			case 2 : etat=7; break;
			default: etat=4; break;
		}
	}
	else if (((flags&0x000F0000)&0x00080000)==0x00080000)
	{
		switch(groupe)
		{
			case 0 : etat=2; break;
			case 2 : etat=8; break;
			default: etat=5; break;
		}
	}
	else
	{
		switch(groupe)
		{
			case 0 : etat=0; break;
			case 2 : etat=6; break;
			default: etat=3; break;
		}
	}

	return etat;
}



/**
 * Composition du mot correspondant aux propriétés
 * @param type : le code de type.
 * @param etat : l'état (de 0 à 8).
 * @return le mot de propriétés.
*/
public static int combineFlags(int type,int etat)
{
	int  flags;
	
	// Conversion du code de type en code interne
	switch(type)
	{
	  	case 5 : flags=5; break;
	  	case 7 : flags=7; break;
	  	case 8 : flags=8; break;
	  	case 9 : flags=9; break;
	  	case 10 : flags=10; break;
	  	case 67 : flags=2; break;
	  	case 69 : flags=3; break;
	  	case 72 : flags=6; break;
	  	case 77 : flags=4; break;
		default: flags=1;	
	  
	  }

	 

	  switch(etat)
		{
			
	  		case 1 : flags |= 0x00040000;break;
	  		case 2 : flags |= 0x00080000;break;
	  		case 3 : flags |= 0x00010000;break;
	  		case 4 : 
	  			flags |= 0x00010000;
	  			flags |= 0x00040000;
	  			break;
	  		case 5 : 
	  			flags |= 0x00010000;
	  			flags |= 0x00080000;
	  			break;
	  		case 6 : flags |= 0x00020000;break;
			case 7 : 
				flags |= 0x00020000;
				flags |= 0x00040000;
				break;
			case 8 : 
				flags |= 0x00020000;
				flags |= 0x00080000;
				break;
			default:
				break;
	}
	
	
	return flags;
}	




/**
 * Extrait le code de type des 16 bits de poids faible du mot de propriétés.
 * @param flags : le mot de propriétés.
 * @return le code de type.
*/
public static int decodeType(int flags)
{
	int type;
	
    if((((flags)&0x0000FFFF)&10)==10)
    {
    	type=10; 
    }
    else if((((flags)&0x0000FFFF)&9)==9)
    {
    	type=9; 
    }
    else if((((flags)&0x0000FFFF)&8)==8)
    {
    	type=8; 
    }
    else if((((flags)&0x0000FFFF)&7)==7)
    {
    	type=7; 
    }
    else if((((flags)&0x0000FFFF)&6)==6)
    {
    	type=72; 
    }    
    else if((((flags)&0x0000FFFF)&5)==5)
    {
    	type=5;
    }    
    else if((((flags)&0x0000FFFF)&4)==4)
    {
    	type=77; 
    }  
    else if((((flags)&0x0000FFFF)&3)==3)
    {
    	type=69; 
    }
    else if((((flags)&0x0000FFFF)&2)==2)
    {
    	type=67; 
    }    
    else
    {
    	type=78; 
    }

    
    return type;
}






}
