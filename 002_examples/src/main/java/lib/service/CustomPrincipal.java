/*
 * Principal identified only by its name string, which decides both equality and hashing.
 */
package lib.service;

import java.security.Principal;

public class CustomPrincipal implements Principal {
   private String name;

   public String getName() { return name; }
   public void setName(String s)  { name = s; }

   public boolean equals(Object o)   {
      boolean retval = false;
      if (o == null) {
         return false;
      }
      if (o instanceof lib.service.CustomPrincipal) {
         CustomPrincipal p = (CustomPrincipal) o;
         // The other principal's name must be non-null or this call throws; two separately built
         // principals with equal names are equal.
         if (p.getName().equals(getName())) {
           retval =  true;
         }
         else {
            retval =  false;
         }
      }
      else {
         retval =  false;
      }
      return retval;
   }

   /**
    * Hashes the same name that equals compares, so equal principals share a hash; a null name
    * makes this throw.
    */
   public int hashCode()    { return name.hashCode(); }

   public String toString()    { return "TestPrincipal: " + name; }

   public CustomPrincipal(String name)   { this.name = name; }

}
