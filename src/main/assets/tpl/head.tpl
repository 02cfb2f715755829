<p class="src"><span class="source">{{source}}</span> <span class="time">{{time}}</span></p>
